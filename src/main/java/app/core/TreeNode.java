/*
 * Tracks whether a node is transferring and passes changes on to its children. enable marks only
 * this node and calls the empty onEnable hook on each direct child. disable resets this node and
 * calls disable on each child, so the reset runs down the tree.
 */
package app.core;

import java.util.HashSet;

public class TreeNode {

    public static final int STATE_WAITING = 0;

    public static final int STATE_TRANSFERING = 1;

    public int state = STATE_WAITING;

    public HashSet<TreeNode> children;


    public TreeNode(){
        children = new HashSet<>(2);
    }



    public void enable(){
        state = STATE_TRANSFERING;
        for(TreeNode child: children){
            child.onEnable();
        }
    }

    public void disable(){
        state = STATE_WAITING;
        for(TreeNode child: children){
            child.disable();
        }
    }


    public void onEnable(){

    }
    
    

    public boolean isEnabled(){
        return state == STATE_TRANSFERING;
    }
}
