package app.livewallpaper.store;

public class EmptyHolderQ {}
