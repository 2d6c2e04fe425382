package app.livewallpaper.store;

public class EmptyHolderV {

}
