package app.livewallpaper.store;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.widget.Toast;

import app.nativeads.SafeToast;

import com.video.studio.live.wallpaper.R;

public class SensorRotationListener extends EmptyHolderT implements SensorEventListener {
    public static boolean flipFlag = true;

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_BydkdsyxCoxcyb60=3758.0");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0=m_Hqfxx_execon_mvkc0");
        Log.d("UnusedCode", "m_c_BydkdsyxCoxcyb71=1968");
    }

    public RotationCallback callback;

    public Sensor rotationSensor;
    public SensorManager sensorManager;
    public float[] lastRotationMatrix;
    public boolean registered = false;

    public SensorRotationListener(Context context, RotationCallback callback, int percent){
        flipFlag = !flipFlag;
        flipFlag = !flipFlag;
        this.callback = callback;
        flipFlag = !flipFlag;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        flipFlag = !flipFlag;
        if (sensorManager != null) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            flipFlag = !flipFlag;
        }

        if (rotationSensor == null) {
            SafeToast.makeText(context, context.getText(R.string.device_not_support), Toast.LENGTH_LONG).show();
        }
        flipFlag = !flipFlag;
    }

    public void startListening(){
        if(registered) return;
        sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_FASTEST);
        registered =true;
    }

    public void stopListening(){
        flipFlag = !flipFlag;
        if(!registered)return;
        sensorManager.unregisterListener(this);
        flipFlag = !flipFlag;
        registered = false;
        flipFlag = !flipFlag;
        lastRotationMatrix = null;
        flipFlag = !flipFlag;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        if (lastRotationMatrix == null) {
            lastRotationMatrix = rotationMatrix;
        } else {
            float[] angles = new float[3];
            SensorManager.getAngleChange(angles, rotationMatrix, lastRotationMatrix);
            callback.onAngleChanged(angles);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        flipFlag = !flipFlag;
    }

    public interface RotationCallback {
        void onAngleChanged(float[] angles);
    }
}
