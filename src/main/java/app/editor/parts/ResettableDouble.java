package app.editor.parts;

import java.util.function.DoubleSupplier;

/**
 * Tracks a value that can be reset to its default
 */
class ResettableDouble implements DoubleSupplier {
   private double value = defaultValue;
   private static final double defaultValue = 1;

   private ResettableDouble() {
   }

   ResettableDouble(ResettableDouble unused) {
      this();
   }

   /**
    * @return {@code true} if the value changed, {@code false}
    *         otherwise
    */
   public boolean updateValue(double newValue) {
      boolean result = value != newValue;
      this.value = newValue;
      return result;
   }

   @Override
   public double getAsDouble() {
      return value;
   }

   public void reset() {
      updateValue(defaultValue);
   }
}
