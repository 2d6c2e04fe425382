package app.livewallpaper.store;

public class EmptyHolderN {}
