// Stand-in for Minecraft's class_465 (HandledScreen): a 176x166 background centred on the screen;
// its slots are drawn translated by its x, y, through method_2385 (drawSlot).
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    /** handler */
    protected final T field_2797;
    /** backgroundWidth */
    protected int field_2792 = 176;
    /** backgroundHeight */
    protected int field_2779 = 166;
    /** x */
    protected int field_2776;
    /** y */
    protected int field_2800;

    protected class_465(T handler, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().pushMatrix();
        context.method_51448().translate(field_2776, field_2800);
        for (class_1735 slot : field_2797.field_7761) method_2385(context, slot, mouseX, mouseY);
        context.method_51448().popMatrix();
    }

    /** drawSlot: the stand-in draws no item pictures. */
    protected void method_2385(class_332 context, class_1735 slot, int mouseX, int mouseY) {
    }
}
