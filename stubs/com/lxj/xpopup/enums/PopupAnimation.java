// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
package com.lxj.xpopup.enums;

/** How a popup appears; without a choice the platform's popup animation is used. */
public enum PopupAnimation {
    NoAnimation
}
