/*
 * Shows that enable on a node only calls onEnable on its children without enabling them, while
 * disable reaches the whole subtree.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TreeNodeTest {

    static class CountingNode extends TreeNode {
        int enabledCalls;

        @Override
        public void onEnable() {
            enabledCalls++;
        }
    }

    @Test
    public void enableNotifiesChildrenWhileDisableRecursesTheSubtree() {
        TreeNode root = new TreeNode();
        CountingNode child = new CountingNode();
        TreeNode grandChild = new TreeNode();
        root.children.add(child);
        child.children.add(grandChild);

        root.enable();
        assertTrue(root.isEnabled());
        assertEquals(1, child.enabledCalls);
        // The child heard onEnable once but is still not enabled.
        assertFalse(child.isEnabled());

        // Both descendants are put in STATE_TRANSFERING, so a grandchild that ends up disabled
        // shows that disable reaches it through the child.
        child.state = TreeNode.STATE_TRANSFERING;
        grandChild.state = TreeNode.STATE_TRANSFERING;
        root.disable();
        assertFalse(root.isEnabled());
        assertFalse(child.isEnabled());
        assertFalse(grandChild.isEnabled());
    }
}
