package app.livewallpaper.store;

public class EmptyHolderT {}
