package app.couple.ui;

public final class PetRenderer {
    public final android.view.View view;
    public PetRenderer(android.view.View view) { this.view = view; }
}
