package com.wellano.fdj.bean;

/**
 * One resolution of the picker: width (left) by height (right), and whether it is selected.
 */
public class FblBean {
    private boolean select;
    private int leftValue;
    private int rightValue;

    public FblBean(boolean select, int leftValue, int rightValue) {
        this.select = select;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    public boolean isSelect() {
        return select;
    }

    public int getLeftValue() {
        return leftValue;
    }

    public int getRightValue() {
        return rightValue;
    }
}
