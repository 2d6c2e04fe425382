package app.livewallpaper.store;

public class EmptyHolderP {}
