package app.livewallpaper.store;

public class BaseHelper {
}
