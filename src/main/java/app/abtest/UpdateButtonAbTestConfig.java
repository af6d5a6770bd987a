/*
 * Extends the per-platform layout choice with update-button size, color and shine, leaving
 * populateLayouts and applyTo to subclasses.
 */
package app.abtest;

public abstract class UpdateButtonAbTestConfig extends AbstractAdLayoutConfig {
    private int buttonSize;
    private String buttonColor;
    private boolean buttonShine;

    public void setButtonSize(int buttonSize) {
        this.buttonSize = buttonSize;
    }

    public void setButtonColor( String color) {
        this.buttonColor = color;
    }

    @Override
    public String toString() {
        // Appends the button color and shine to the parent's description of layout type and layout
        // maps.
        return super.toString() + " ABTestUpdateBtnConfig{" +
                "buttonColor='" + buttonColor + '\'' +
                ", buttonShine=" + buttonShine +
                '}';
    }
}
