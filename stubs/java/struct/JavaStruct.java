// Stand-in for javastruct's JavaStruct (package struct): packs the @StructField fields of a
// @StructClass object, in field order, into bytes like a C struct without padding (primitives,
// primitive arrays, nested struct objects and arrays of them; @ArrayLengthMarker fields carry the
// length of their array).
package struct;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * pack runs packStruct over a ByteArrayOutputStream. packStruct uses reflection to gather the
 * StructField fields of the class and its superclasses, sorted by order(), and replaces each
 * ArrayLengthMarker value with the named array's length, or 0 if that array is null. packValue
 * then recurses element by element into arrays and into nested StructClass values. Each scalar is
 * written through an 8-byte buffer in the given byte order, keeping only the bytes it used.
 */
public class JavaStruct {

    public static byte[] pack(Object obj, ByteOrder order) throws StructException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        packStruct(obj, order, out);
        return out.toByteArray();
    }

    private static List<Field> fields(Class<?> c) throws StructException {
        if (c.getAnnotation(StructClass.class) == null) throw new StructException(c.getName() + " is not a @StructClass");
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getAnnotation(StructField.class) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        Collections.sort(list, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getAnnotation(StructField.class).order() - b.getAnnotation(StructField.class).order();
            }
        });
        return list;
    }

    private static void packStruct(Object obj, ByteOrder order, ByteArrayOutputStream out) throws StructException {
        if (obj == null) throw new StructException("null struct");
        try {
            for (Field f : fields(obj.getClass())) {
                Object value = f.get(obj);
                ArrayLengthMarker marker = f.getAnnotation(ArrayLengthMarker.class);
                if (marker != null) {
                    Field arr = null;
                    for (Class<?> k = obj.getClass(); arr == null && k != null; k = k.getSuperclass()) {
                        for (Field g : k.getDeclaredFields()) if (g.getName().equals(marker.fieldName())) arr = g;
                    }
                    if (arr == null) throw new StructException("no array field " + marker.fieldName());
                    arr.setAccessible(true);
                    Object a = arr.get(obj);
                    value = a == null ? 0 : Array.getLength(a);
                }
                packValue(f.getType(), value, order, out);
            }
        } catch (IllegalAccessException e) {
            throw new StructException(e);
        }
    }

    private static void packValue(Class<?> type, Object value, ByteOrder order, ByteArrayOutputStream out) throws StructException {
        if (type.isArray()) {
            int n = value == null ? 0 : Array.getLength(value);
            for (int i = 0; i < n; i++) packValue(type.getComponentType(), Array.get(value, i), order, out);
            return;
        }
        if (!type.isPrimitive() && type.getAnnotation(StructClass.class) != null) {
            packStruct(value, order, out);
            return;
        }
        ByteBuffer b = ByteBuffer.allocate(8).order(order);
        Number n = value instanceof Number ? (Number) value : null;
        if (type == byte.class || type == Byte.class) b.put(n.byteValue());
        else if (type == boolean.class || type == Boolean.class) b.put((byte) (Boolean.TRUE.equals(value) ? 1 : 0));
        else if (type == short.class || type == Short.class) b.putShort(n.shortValue());
        else if (type == char.class || type == Character.class) b.putChar((Character) value);
        else if (type == int.class || type == Integer.class) b.putInt(n.intValue());
        else if (type == long.class || type == Long.class) b.putLong(n.longValue());
        else if (type == float.class || type == Float.class) b.putFloat(n.floatValue());
        else if (type == double.class || type == Double.class) b.putDouble(n.doubleValue());
        else throw new StructException("can't pack " + type.getName());
        out.write(b.array(), 0, b.position());
    }
}
