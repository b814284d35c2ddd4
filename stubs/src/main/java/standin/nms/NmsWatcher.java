// Stand-in (stubs/): the entity metadata a client receives: name, its visibility and the flags.
package standin.nms;

public record NmsWatcher(NmsEntity entity, String customName, boolean customNameVisible, boolean invisible, boolean marker, boolean small) {
}
