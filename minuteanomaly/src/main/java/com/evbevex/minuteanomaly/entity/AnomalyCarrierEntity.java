/*
 * Defines a class_1642 subclass labelled "Anomaly Carrier", with attributes from
 * createAnomalyAttributes and goals set up in method_5959. When method_8608 is false, its
 * method_5773 emits a class_5743 burst every sixth value of field_6012. It also now and then asks
 * MinuteAnomalyMod.CONTROLLER for a random trigger with the flag false. method_6078 drops one
 * ANOMALY_CORE.
 */
package com.evbevex.minuteanomaly.entity;

import com.evbevex.minuteanomaly.MinuteAnomalyMod;
import com.evbevex.minuteanomaly.registry.ModItems;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5743;

public class AnomalyCarrierEntity extends class_1642 {
  public AnomalyCarrierEntity(class_1299<? extends class_1642> entityType, class_1937 world) {
    super(entityType, world);
    this.method_5665(class_2561.method_43470("Anomaly Carrier"));
    this.method_5880(true);
    this.method_5971();
    this.field_6194 = 35;
  }

  /**
   * Builds on class_1588.method_26918, sets six class_5134 values and returns the builder itself
   * rather than a built result.
   */
  public static class_5132.class_5133 createAnomalyAttributes() {
    return class_1588.method_26918()
      .method_26868(class_5134.field_23716, 150.0)
      .method_26868(class_5134.field_23719, 0.31)
      .method_26868(class_5134.field_23721, 10.0)
      .method_26868(class_5134.field_23724, 6.0)
      .method_26868(class_5134.field_23717, 48.0)
      .method_26868(class_5134.field_23718, 0.45);
  }

  @Override
  protected void method_5959() {
    this.field_6201.method_6277(2, new class_1366(this, 1.05, false));
    this.field_6201.method_6277(7, new class_1394(this, 0.85));
    this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 8.0F));
    this.field_6185.method_6277(1, new class_1399(this));
    this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
  }

  @Override
  public boolean method_5974(double distanceSquared) {
    // distanceSquared is ignored, so the result is false at any distance.
    return false;
  }

  @Override
  public boolean method_17326() {
    return true;
  }

  @Override
  public void method_5773() {
    super.method_5773();
    // serverWorld is bound only when the world is a class_3218, so the burst of 10 runs at
    // field_6012 = 0, 6, 12 and so on.
    if (!this.method_73183().method_8608() && this.field_6012 % 6 == 0 && this.method_73183() instanceof class_3218 serverWorld) {
      class_238 box = this.method_5829().method_1014(0.25);
      serverWorld.method_65096(
        new class_5743(0x19001F, 0x8C00FF, 1.4f),
        this.method_23317(),
        box.method_1005().field_1351,
        this.method_23321(),
        10,
        0.45,
        0.8,
        0.45,
        0.02
      );

      // 900 is 150 times 6, so multiples of 900 also pass the outer test. At each one this fires
      // only when method_43057 is below 0.35, and a null CONTROLLER skips it.
      if (this.field_6012 % 900 == 0 && this.field_5974.method_43057() < 0.35F && MinuteAnomalyMod.CONTROLLER != null) {
        MinuteAnomalyMod.CONTROLLER.triggerRandomNow(serverWorld.method_8503(), false);
      }
    }
  }

  @Override
  public void method_6078(class_1282 damageSource) {
    super.method_6078(damageSource);
    // The drop comes after super.method_6078, as one ANOMALY_CORE item 0.3 above method_23318.
    if (!this.method_73183().method_8608()) {
      class_1542 item = new class_1542(
        this.method_73183(),
        this.method_23317(),
        this.method_23318() + 0.3,
        this.method_23321(),
        new class_1799(ModItems.ANOMALY_CORE, 1)
      );
      this.method_73183().method_8649(item);
    }
  }
}
