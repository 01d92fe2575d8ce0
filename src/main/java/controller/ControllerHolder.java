package controller;

public class ControllerHolder {
    public final FlagTable c0;
    public final Object H;

    public ControllerHolder(FlagTable c0, Object H) {
        this.c0 = c0;
        this.H = H;
    }
}
