package app.livewallpaper.store;

public class BaseStore {
}
