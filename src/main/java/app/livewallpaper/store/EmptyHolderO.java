package app.livewallpaper.store;

public class EmptyHolderO {}
