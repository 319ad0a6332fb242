/*
 * Empty class with no fields or methods beyond the implicit default constructor.
 */
package dorlalia.com.twinkle.model;

public class BaseModel2 {
}
