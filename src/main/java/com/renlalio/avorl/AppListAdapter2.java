/*
 * Adapter for one section that shows a list of AppInfo2 items under a header with a title and a
 * select-all icon, plus a footer. Selection is stored on the items themselves, and the adapter
 * keeps the list reference it was given. Each change, whether a row toggle, a header click or
 * setSelectAll, ends in notifyDataSetChanged. That rebinds the header, which recounts the
 * selection and posts a SelectionState.
 */
package com.renlalio.avorl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.marsclean.android.team.R;

import java.util.ArrayList;

public class AppListAdapter2 extends SectionAdapter {
  private Context context;
  private ArrayList<AppInfo2> items;
  private String title;
  /**
   * Holds only the value last passed to setSelectAll, not the items' current state. The next
   * header click inverts it.
   */
  private boolean selectAll;

  public AppListAdapter2(Context context, ArrayList<AppInfo2> items, String title)
  {
    super(context);

    this.context = context;
    this.title = title;
    this.items = items;
  }

  @Override
  public int getItemCount(int section) {
    return items.size();
  }

  /**
   * Header state follows the count. All items selected (non-empty list): selected and disabled.
   * Some selected: unselected and enabled. None selected or an empty list: both off. Every header
   * bind also posts the matching SelectionState, so each refresh posts again.
   */
  @Override
  public void onBindHeader(ItemViewHolder holder, int section) {
    int count = 0;
    for(int i=0; i< items.size(); i++)
    {
      if(items.get(i).getSelected())
      {
        count = count +1;
      }
    }

    ImageView selectAllImageView = holder.findView(R.id.fa);
    if(items.size() == count && 0 != count)
    {
      EventBus.getDefault().post(new SelectionState(true, false));
      selectAllImageView.setSelected(true);
      selectAllImageView.setEnabled(false);
    }
    else if(count != items.size() && 0 != count)
    {
      EventBus.getDefault().post(new SelectionState(false, true));
      selectAllImageView.setSelected(false);
      selectAllImageView.setEnabled(true);
    }
    else {
      EventBus.getDefault().post(new SelectionState(false, false));
      selectAllImageView.setSelected(false);
      selectAllImageView.setEnabled(false);
    }

    holder.setText(R.id.o1, title);

    // A new listener is set on every header bind. Each click inverts selectAll and applies that
    // value to every item.
    setOnHeaderClickListener(new OnHeaderClickListener() {
      @Override
      public void onHeaderClick(SectionAdapter adapter, ItemViewHolder holder, int section) {
        setSelectAll(!selectAll);
      }
    });
  }

  @Override
  public void onBindFooter(ItemViewHolder holder, int section) {

  }

  @Override
  public void onBindItem(ItemViewHolder holder, int section, int index) {
    // There is only one section, so index points straight into items.
    final AppInfo2 item = items.get(index);

    View selectImage = holder.findView(R.id.fo);
    selectImage.setSelected(item.getSelected());
    holder.setText(R.id.o5, item.getLabel());
    holder.setText(R.id.fj, item.getSizeText());

    View container = holder.findView(R.id.kn);
    // The listener captures this row's item, so a click toggles the item that was bound when this
    // bind ran.
    container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleItem(item);
      }
    });

    View deleteBtn = holder.findView(R.id.ke);
    deleteBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });

  }

  @Override
  public boolean hasHeader(int section) {
    return true;
  }

  @Override
  public boolean hasFooter(int section) {
    return true;
  }

  @Override
  public int getHeaderLayout(int section) {
    return R.layout.bp;
  }

  @Override
  public int getItemLayout(int section) {
    return R.layout.bg;
  }

  @Override
  public int getFooterLayout(int section) {
    return R.layout.ci;
  }

  /**
   * 选中/取消选中当前项
   */
  public void toggleItem(AppInfo2 item)
  {
    item.setSelected(!item.getSelected());
    // A full refresh also rebinds the header, so its count and SelectionState follow the toggle.
    notifyDataSetChanged();
  }

  /**
   * Both branches set every item and store the flag, then do one full refresh. With an empty list,
   * nothing changes except the flag, and the header goes to its both-off state.
   */
  public void setSelectAll(boolean selectAll){
    if(selectAll)
    {
      for(int i = 0; i< items.size(); i ++)
      {
        items.get(i).setSelected(true);
      }
      this.selectAll = selectAll;
    }
    else
    {
      for(int i = 0; i< items.size(); i ++)
      {
        items.get(i).setSelected(false);
      }
      this.selectAll = selectAll;
    }
    notifyDataSetChanged();
  }

  /**
   * A single section, which is why getItemCount ignores its section argument.
   */
  @Override
  public int getHeaderCount() {
    return 1;
  }
}
