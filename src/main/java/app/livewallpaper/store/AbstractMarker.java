package app.livewallpaper.store;

public class AbstractMarker {
}
