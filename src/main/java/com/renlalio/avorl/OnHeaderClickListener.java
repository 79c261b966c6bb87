package com.renlalio.avorl;

/**
 * Called when the header of a section in a SectionAdapter is clicked.
 */
public interface OnHeaderClickListener {
    /**
     * section is the clicked section's index; holder holds that header's view.
     */
    void onHeaderClick(SectionAdapter adapter, ItemViewHolder holder, int section);
}
