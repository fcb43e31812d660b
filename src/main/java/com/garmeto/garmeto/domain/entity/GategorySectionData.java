/*
 * A section-list row over CategoryTagDataCategorys: the first constructor makes a row with an
 * isHeader flag and header text, the second an item row.
 */
package com.garmeto.garmeto.domain.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class GategorySectionData extends SectionEntity<CategoryTagDataCategorys> {
    public GategorySectionData(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public GategorySectionData(CategoryTagDataCategorys categoryBean) {
        super(categoryBean);
    }
}
