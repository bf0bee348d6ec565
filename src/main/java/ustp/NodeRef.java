package ustp;

/**
 * <p>
 * <code>NodeRef</code>
 * </p>
 * <p>
 * 节点的引用容器
 * </p>
 */
final class NodeRef {
    public Node node = null;
    /**
     * Public fields. Nothing checks that nodeSize fits node.
     */
    public int nodeSize = 0;

    /**
     * <p>
     * 构造器
     * </p>
     */
    public NodeRef() {
    }

    /**
     * <p>
     * NodeRef构造器
     * </p>
     *
     * @param node     节点对象
     * @param nodeSize 节点长度
     */
    public NodeRef(Node node, int nodeSize) {
        this.node = node;
        this.nodeSize = nodeSize;
    }
}
