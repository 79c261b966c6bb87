package com.renlalio.avorl;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a video file's thumbnail in an ImageView:
 * with(context).load(file).centerCrop().into(imageView). The thumbnail is made on the io
 * scheduler and kept in FileCache.
 */
public class PhotoPotent {
    private File file;
    private boolean centerCrop;

    /**
     * The context is taken for the call's form; the thumbnail is made from the file alone.
     */
    public static PhotoPotent with(Context context) {
        return new PhotoPotent();
    }

    public PhotoPotent load(File file) {
        this.file = file;
        return this;
    }

    public PhotoPotent centerCrop() {
        centerCrop = true;
        return this;
    }

    /**
     * The view is tagged with the path, so a thumbnail arriving after the view was reused for
     * another file is not shown. A file without a thumbnail leaves the view empty.
     */
    public void into(final ImageView imageView) {
        if (centerCrop) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final String path = file.getPath();
        imageView.setTag(path);
        Bitmap cached = FileCache.get(path);
        imageView.setImageBitmap(cached);
        if (cached != null) {
            return;
        }
        Single.create(new SubscribeAction<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) throws Exception {
                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (thumbnail != null) {
                    FileCache.put(path, thumbnail);
                    emitter.onSuccess(thumbnail);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap thumbnail) throws Exception {
                if (path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(thumbnail);
                }
            }
        });
    }
}
