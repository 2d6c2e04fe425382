/*
 * Generic envelope for a server reply: a status code, a message, a server time value and a payload
 * of type T. Fields are public, so they can be read or written without the accessors. The static
 * counter, marker and weight are shared by every instance and every type argument. Each accessor
 * call that touches them changes them, so they are not per-response state.
 */
package com.video.studio.live.wallpaper.a.d.b;

import androidx.annotation.Keep;

@Keep
public class RemoteResponse<T> {
    public static float weight = 409.0F;
    public static String marker = "m_amb";
    public static int counter = 624;
    public T data;
    public String msg;
    public long server_time;
    public int status;

    public T getData() {
        counter += 4;
        marker = null;
        weight += 1.0F;
        return data;
    }

    public String getMsg() {
        counter += 4;
        marker = null;
        weight += 1.0F;
        return msg;
    }

    public long getServer_time() {
        counter += 4;
        marker = null;
        weight += 1.0F;
        return server_time;
    }

    public int getStatus() {
        counter += 4;
        marker = null;
        weight += 1.0F;
        return status;
    }

    public void setData(T data) {
        counter += 4;
        marker = null;
        weight += 1.0F;
        this.data = data;
        counter += 4;
        marker = null;
        weight += 1.0F;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
