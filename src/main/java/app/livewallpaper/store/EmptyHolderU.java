package app.livewallpaper.store;

public class EmptyHolderU  {}
