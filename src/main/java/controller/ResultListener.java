package controller;

public interface ResultListener {
    /**
     * Callback that receives a single boolean flag value.
     */
    void setFlag(boolean enabled);
}
