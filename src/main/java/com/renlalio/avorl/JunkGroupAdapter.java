/*
 * Backs an expandable list with the group list it is given. The adapter keeps that same list
 * object and reads each group's items and selection flags straight from it, so changes made
 * through setItemSize and updateChild show on the next notifyDataSetChanged. Check boxes change
 * the selection flags on the groups and items themselves. They then rebind the rows and sum the
 * selected items' sizes for the view. getSelectedItems walks every group for items whose own flag
 * is set, so a group's flag alone adds nothing.
 */
package com.renlalio.avorl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.marsclean.android.team.R;

import java.util.ArrayList;

/**
 * The junk groups with their items. A group's check box selects or clears it with all its items,
 * an item's its own; either reports the selected size to the view. A tap on a group expands or
 * collapses it.
 */
public class JunkGroupAdapter extends BaseExpandableListAdapter {
    private final JunkCleanView view;
    private final ArrayList<JunkGroup> groups;
    private final LayoutInflater inflater;

    /**
     * view.getActivity() must already return an activity here, since the inflater for every row is
     * taken from it once.
     */
    public JunkGroupAdapter(JunkCleanView view, ArrayList<JunkGroup> groups) {
        this.view = view;
        this.groups = groups;
        inflater = LayoutInflater.from(view.getActivity());
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Selects the group with all its items.
     */
    public void selectGroup(int position) {
        // Unlike the group check box, this reports no selected size to the view.
        setGroupSelected(groups.get(position), true);
        notifyDataSetChanged();
    }

    /**
     * Sets the size text of the group at position; refresh shows it.
     */
    public void setItemSize(int position, String sizeText) {
        groups.get(position).setSizeText(sizeText);
    }

    /**
     * Adds an item to its group; refresh shows it.
     */
    public void updateChild(JunkChildItem item) {
        // item.getGroup() is used as an index, so it must lie between 0 and the group count minus
        // one. The item is appended, so adding the same item twice lists it twice.
        groups.get(item.getGroup()).getItems().add(item);
    }

    public ArrayList<JunkChildItem> getSelectedItems() {
        ArrayList<JunkChildItem> selected = new ArrayList<>();
        for (JunkGroup group : groups) {
            for (JunkChildItem item : group.getItems()) {
                if (item.isSelected()) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    private void setGroupSelected(JunkGroup group, boolean selected) {
        group.setSelected(selected);
        for (JunkChildItem item : group.getItems()) {
            item.setSelected(selected);
        }
    }

    /**
     * Recomputes from scratch over all groups. For example, selected items of sizes 2000 in one
     * group and 3000 in another report 5000 along with its formatted text.
     */
    private void reportSelectedSize() {
        long size = 0;
        for (JunkChildItem item : getSelectedItems()) {
            size += item.getState().getSize();
        }
        view.updateSelectedSize(FileSizeFormatter.format(size), size);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions and hasStableIds is false, so the list keeps no row
        // identity across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat from group to group; they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row may have shown another group, so the texts, the check state and both
        // listeners are set again on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_junk_group, parent, false);
        }
        final JunkGroup group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.junk_name)).setText(group.getName());
        ((TextView) convertView.findViewById(R.id.junk_size)).setText(group.getSizeText());
        CheckBox check = convertView.findViewById(R.id.junk_check);
        check.setChecked(group.isSelected());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the group and all its items together, then rebinds so the children show
                // the new state, and only then sums the size.
                setGroupSelected(group, !group.isSelected());
                notifyDataSetChanged();
                reportSelectedSize();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExpanded is the value captured when this row was last bound, and it is passed
                // on as the current state.
                view.setGroupExpanded(isExpanded, groupPosition);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_junk_child, parent, false);
        }
        final JunkChildItem item = groups.get(groupPosition).getItems().get(childPosition);
        ((TextView) convertView.findViewById(R.id.junk_name)).setText(item.getState().getTitle());
        ((TextView) convertView.findViewById(R.id.junk_size)).setText(FileSizeFormatter.format(item.getState().getSize()));
        CheckBox check = convertView.findViewById(R.id.junk_check);
        check.setChecked(item.isSelected());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                // The group shows checked exactly when all its items are.
                JunkGroup group = groups.get(item.getGroup());
                boolean all = true;
                for (JunkChildItem other : group.getItems()) {
                    all &= other.isSelected();
                }
                // Clearing any item clears the group, and selecting the last unselected one sets
                // it again. For example, 3 items with 2 selected become all selected once the
                // third is checked, and the group checks.
                group.setSelected(all);
                notifyDataSetChanged();
                reportSelectedSize();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children accept clicks; their selection itself changes only through the check box.
        return true;
    }
}
