/*
 * Logs an ad event named from the lowercased category and the step, such as
 * "aws_<category>_stepper_2".
 */
package app.cleaner.support;

import app.core.TerraSdk;
import security.scan.Category;

public final class StepperEvents {
  public static void logStepper(Category type, int step) {
    String eventName = "aws_" + type.toString().toLowerCase()+"_stepper_"+ step;
    TerraSdk.getInstance().getEventTracker().onAdEvent(eventName);
  }

}
