package com.zalnera.androidphone.finance.detail.layout;

import com.zalnera.androidphone.finance.detail.callback.IBaseCallback;
import com.zalnera.androidphone.finance.detail.model.SectionData;

/**
 * A view showing one section of a detail page.
 */
public interface DetailSectionView {

    void setData(SectionData section);

    void setIBaseCallback(IBaseCallback callback);
}
