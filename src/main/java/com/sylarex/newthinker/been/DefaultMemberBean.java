package com.sylarex.newthinker.been;

/**
 * A preset member note offered when inviting a member, and whether it is selected.
 */
public class DefaultMemberBean {
    public String mMemberNote;
    public boolean isSelected;

    public DefaultMemberBean(String mMemberNote, boolean isSelected) {
        this.mMemberNote = mMemberNote;
        this.isSelected = isSelected;
    }
}
