// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): IPickerViewData.
package com.bigkoo.pickerview.model;

/** An option that names its own wheel text. */
public interface IPickerViewData {
    String getPickerViewText();
}
