// Stand-in for com.turingtechnologies.materialscrollbar.INameableAdapter (not served): an adapter
// that names each element by a character, shown by AlphabetIndicator while the bar is dragged.
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
