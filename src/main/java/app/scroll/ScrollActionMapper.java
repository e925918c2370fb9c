/*
 * Pairs a priority with a type and maps the type to an integer action code through a fixed
 * six-entry table. Any other type, including the 0 left by the no-argument constructor, yields 0.
 */
package app.scroll;

public final class ScrollActionMapper {
    public int priority;
    public int type;

    public ScrollActionMapper(int priority, int type) {
        this.priority = priority;
        this.type = type;
    }

    public int toActionCode() {
        switch (type) {
            case 5: return 0x0000000b;
            case 22: return 0x40000000;
            case 23: return 0x0000000f;
            case 2: return 0x0000000a;
            case 29: return 0x0000000c;
            case 42: return 0x00000010;
            default: return 0;
        }
    }

    public ScrollActionMapper() {}
}
