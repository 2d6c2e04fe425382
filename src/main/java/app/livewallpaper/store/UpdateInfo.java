package app.livewallpaper.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class UpdateInfo extends EmptyHolderV {
   static {
      Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_EznkdoEdsv60=3313.0");
      Log.d("UnusedCode", "m_Hqfxx_execon_mv0=1838.0");
      Log.d("UnusedCode", "m_kcc_EznkdoEdsv71=1729.0");
   }
   public static int updateFlag = 0;
   public static int versionCode = 0;
   public static String packageName = "";
   public static String imageUrl = "";
   public static String title = "";
   public static String description = "";
   public static String action = "";
   public static int intervalCount = 1;
   public static int firstShowCount = 1;
   public static boolean fetchUpdateInfo(Context context){
      try {
         String js = FirebaseRemoteConfig.getInstance().getString("update_json");
         JSONObject jb = JSONObject.parseObject(js);
         versionCode = jb.getInteger("versioncode");
         packageName = jb.getString("packagename");
         imageUrl = jb.getString("imageurl");
         description = jb.getString("description");
         title = jb.getString("title");
         action = jb.getString("action");
         intervalCount = jb.getInteger("interval");
         firstShowCount = jb.getInteger("firstShowInAppCount");  
         updateFlag = jb.getInteger("isupdate");
         return true;
      } catch (Exception e){
      }
      return false;
   }
   public static boolean shouldShowUpdate(Context context){
         long serverVersion = versionCode;
         long localVersion = 0;
         try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
               localVersion = packageInfo.getLongVersionCode();
            else
               localVersion = packageInfo.versionCode;
         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         } catch (NoSuchMethodError e) {
            e.printStackTrace();
         }
         if(serverVersion <= localVersion){
            return false;
         }
         SharedPreferences sp = context.getSharedPreferences("updatesys",Context.MODE_PRIVATE);
         int showUpdateCount = sp.getInt("update_count", 0);
         if(showUpdateCount == firstShowCount){
            return true; //达到第一次显示，直接返回true
         }
         if(showUpdateCount > firstShowCount && (showUpdateCount - firstShowCount)%(intervalCount + 1) == 0){
            return true;
         }
         return false;
      }
}
