/*
 * Raises a SHOWHELP event carrying the help link given at construction whenever its button is
 * clicked; the clicked button itself is not used.
 */
package com.IXVADOR.viewer;

class HelpButtonListener implements ButtonListener {

    private final IEventManager mEventManager;
    private final String mLinkHelp;

    protected HelpButtonListener(final IEventManager eventManager,
            final String linkHelp) {

        mEventManager = eventManager;
        mLinkHelp = linkHelp;
    }

    public void buttonClicked(final GButton button) {

        mEventManager.raiseEvent(EventManager.Event.SHOWHELP, mLinkHelp);
    }
}
