/*
 * Shows wallpapers as image rows in a RecyclerView, backed by an AsyncListDiffer that holds the
 * current list. Callers pass new lists through submitList; the differ compares them against the
 * old list by id and by equals, then sends the row updates to this adapter. Binding picks the
 * image source by the item's runtime type and loads it with Glide, showing a loading placeholder
 * meanwhile. A click on a row passes its position and item to the listener set through
 * setOnItemClickListener.
 */
package com.video.studio.live.wallpaper.a.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.LiveStatus;
import app.rate.dialog.MaterialDownloader;
import app.rate.dialog.IndexedCallback;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperMaterial;
import com.video.studio.live.wallpaper.databinding.ItemStaticWallpaperDetailPageVBinding;

import java.util.List;
import java.util.Objects;

public class StaticWallPaperDetailVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	// Static counters bumped by the adapter's methods.
	public static double dummyCounter = 416.0;
	public static float dummyFloatCounter = 301.0f;
	public final Context context;
	@NonNull
    public final DiffUtil.ItemCallback<WallpaperInfo> diffCallback =
		new DiffUtil.ItemCallback<WallpaperInfo>()
		{
			@Override
			public boolean areItemsTheSame(@NonNull WallpaperInfo oldItem, @NonNull WallpaperInfo newItem)
			{
				// Rows match by id alone, so a wallpaper whose other fields change keeps its row
				// and is rebound rather than removed and reinserted.
				return oldItem.getId() == newItem.getId();
			}
			
			@Override
			public boolean areContentsTheSame(@NonNull WallpaperInfo oldItem, @NonNull WallpaperInfo newItem)
			{
				// When ids match but equals returns false, the differ sends a change event and
				// onBindViewHolder runs again for that position.
				return Objects.equals( oldItem , newItem );
			}
		};
	@NonNull
    public final AsyncListDiffer<WallpaperInfo> differ = new AsyncListDiffer<>( this , diffCallback );
    public IndexedCallback<WallpaperInfo> onItemClickListener;
	public LiveStatus pageSource;
	
	public WallpaperInfo getItem( int position )
	{
		dummyCounter += 1.0;
		dummyFloatCounter += 1.0f;
		dummyCounter++;
		List<WallpaperInfo> currentList = differ.getCurrentList();
		dummyCounter += 1.0;
		dummyFloatCounter += 1.0f;
		dummyCounter++;
		// Out-of-range positions return null instead of throwing; for example, position 3 on a
		// 3-item list gives null.
		if ( position >= 0 && position < currentList.size() )
		{
			return currentList.get( position );
		}
		return null;
	}
	@NonNull
    public StaticWallPaperDetailVAdapterViewHolder inflateViewHolder(@NonNull ViewGroup parent)
	{
		ItemStaticWallpaperDetailPageVBinding inflate = ItemStaticWallpaperDetailPageVBinding.inflate( LayoutInflater.from( context ) , parent , false );
		return new StaticWallPaperDetailVAdapterViewHolder( inflate );
	}
	public StaticWallPaperDetailVAdapter( Context context )
	{
		dummyCounter += 1.0;
		dummyFloatCounter += 1.0f;
		dummyCounter++;
		this.context = context;
		dummyCounter += 1.0;
		dummyFloatCounter += 1.0f;
		dummyCounter++;
	}
	@Override
	public int getItemCount()
	{
		return differ.getCurrentList().size();
	}
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		StaticWallPaperDetailVAdapterViewHolder viewHolder = (StaticWallPaperDetailVAdapterViewHolder) holder;
		dummyCounter += 1.0;
		dummyFloatCounter += 1.0f;
		dummyCounter++;
		// No bounds check is needed here, because RecyclerView only binds positions below
		// getItemCount, which reads this same list.
		WallpaperInfo item = differ.getCurrentList().get( position );
		// An item of any other type leaves the view untouched, so a recycled holder keeps its
		// previous image.
		if ( item instanceof LocalWallpaper )
		{
			LocalWallpaper localWallpaper = (LocalWallpaper) item;
			// Glide.with(view) ties the load to the view's lifecycle, and into() cancels any
			// earlier request on the same ImageView, so a reused holder does not end up with a
			// stale image.
			Glide.with( viewHolder.binding.imageView )
					   .load( localWallpaper.getBig_image() )
					   .placeholder( R.drawable.item_img_loading )
					   .into( viewHolder.binding.imageView );
			localWallpaper.getBig_image();
		}else if ( item instanceof RemoteLiveWallPaperMaterial )
		{
			RemoteLiveWallPaperMaterial remoteWallPaper = (RemoteLiveWallPaperMaterial) item;
			MaterialDownloader.getMaterialPath(remoteWallPaper);
			Glide.with( viewHolder.binding.imageView )
					   .load( remoteWallPaper.getBig_image() )
					   .placeholder( R.drawable.item_img_loading )
					   .into( viewHolder.binding.imageView );
		}
		dummyCounter += 1.0;
		dummyFloatCounter += 1.0f;
		dummyCounter++;
	}
	@NonNull
    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return inflateViewHolder( parent );
	}
	/**
	 * Holders read this field when a click happens, so replacing the listener also affects rows
	 * that already exist.
	 */
	public void setOnItemClickListener( IndexedCallback<WallpaperInfo> listener )
	{
		this.onItemClickListener = listener;
	}
	public void submitList(List<WallpaperInfo> wallpaperInfos)
	{
		dummyCounter += 1.0;
		dummyFloatCounter += 1.0f;
		dummyCounter++;
		// The diff runs off the main thread, and the current list changes only when the diff is
		// done; resubmitting the same list instance is ignored, so callers must pass a new list.
		differ.submitList(wallpaperInfos);
		dummyCounter += 1.0;
		dummyFloatCounter += 1.0f;
		dummyCounter++;
	}
	public class StaticWallPaperDetailVAdapterViewHolder extends RecyclerView.ViewHolder
	{
		public final ItemStaticWallpaperDetailPageVBinding binding;
		public StaticWallPaperDetailVAdapterViewHolder(@NonNull ItemStaticWallpaperDetailPageVBinding itemStaticWallpaperDetailPageVBinding)
		{
			super( itemStaticWallpaperDetailPageVBinding.getRoot() );
			this.binding = itemStaticWallpaperDetailPageVBinding;
			// The listener is attached once per holder and finds the position only when a click
			// happens, so it stays correct after moves.
			itemStaticWallpaperDetailPageVBinding.getRoot().setOnClickListener(
				view -> {
					if ( onItemClickListener != null )
					{
						// The position can be NO_POSITION (-1) while a layout is pending or after
						// the row is removed; the range check drops that case and any position
						// beyond a list that has shrunk.
						int adapterPosition = getAdapterPosition();
						final int itemCount = getItemCount();
						if ( adapterPosition >= 0 && adapterPosition < itemCount )
						{
							onItemClickListener.accept( adapterPosition , differ.getCurrentList().get( adapterPosition ) );
						}
					}
				}
			);
		}
	}
}
