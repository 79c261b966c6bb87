/*
 * RecyclerView holder that inflates a layout and caches child views by id in a SparseArray, so
 * repeated findView calls for one id search the tree only once. setText and setImage look views up
 * through findView and return this, so calls can be chained.
 */
package com.renlalio.avorl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View rootView;
    private SparseArray<View> viewCache;

    public ItemViewHolder(Context context, View itemView)
    {
        super(itemView);

        this.context = context;
        rootView = itemView;
        viewCache = new SparseArray<>();
    }

    public static ItemViewHolder create(Context context, ViewGroup parent, int layoutRes)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the view itself.
        View rootView = layoutInflater.inflate(layoutRes, parent, false);
        return new ItemViewHolder(context, rootView);
    }

    public <T extends View> T findView(int viewId)
    {
        View view = viewCache.get(viewId);
        // An id that is not in the layout caches null, so each later lookup for it searches the
        // tree again.
        if(view == null)
        {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        // The cast is unchecked. A view of the wrong type fails with ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    public View getRootView(){
        return rootView;
    }

    public ItemViewHolder setText(int viewId, String text)
    {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public ItemViewHolder setImage(int viewId, Drawable drawable)
    {
        ImageView imageView = findView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }
}
