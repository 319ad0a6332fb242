/*
 * Declares an empty public class with no fields or methods.
 */
package dorlalia.com.twinkle.model;

public class BaseModel3 {
}
