// Stand-in for the host's metaclass of a model object, as read through MOFObject.META_CLASS.
package oracle.mof.cmof;

public interface DynamicClass {
    /** True when this metaclass is the given one or inherits from it. */
    boolean isTypeOf(ClassConstant metaClass);
}
