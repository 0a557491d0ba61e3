package com.rallevia.frameworkui.spinner;

/**
 * A spinner row: the label shown and the value it stands for.
 */
public class SpinnerItem<T> {
    private final String label;
    private final T value;

    public SpinnerItem(String label, T value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public T getValue() {
        return value;
    }

    /**
     * The spinner shows this text.
     */
    @Override
    public String toString() {
        return label;
    }
}
