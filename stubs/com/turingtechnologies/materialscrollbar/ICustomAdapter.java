// Stand-in for com.turingtechnologies.materialscrollbar.ICustomAdapter (not served): an adapter that
// names each element by a string, for an indicator showing custom text.
package com.turingtechnologies.materialscrollbar;

public interface ICustomAdapter {
    String getCustomStringForElement(int element);
}
