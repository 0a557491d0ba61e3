/*
 * Maps an item and its row position to an index entry; entries repeating an earlier label are
 * dropped.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import com.rallevia.frameworkui.sectionindexer.SectionIndex;

public interface SimpleSectionIndexer<M> {

    SectionIndex getSectionIndex(final M o, final int position);
}
