package com.wellano.fdj.bean;

/**
 * One lens background of the picker: its drawable, and whether it is selected.
 */
public class JjBean {
    private boolean select;
    private int bgPic;

    public JjBean(boolean select, int bgPic) {
        this.select = select;
        this.bgPic = bgPic;
    }

    public boolean isSelect() {
        return select;
    }

    public int getBgPic() {
        return bgPic;
    }
}
