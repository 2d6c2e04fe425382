/*
 * Captures RemoteResponse<String> as a Gson type; the constructor ignores its repository argument.
 */
package app.gift.daily;

import com.google.gson.reflect.TypeToken;

import com.video.studio.live.wallpaper.a.d.b.RemoteResponse;

public class RemoteResponseType extends TypeToken<RemoteResponse<String>> {
    public RemoteResponseType(RemoteGiftRepository repository) {}
}
