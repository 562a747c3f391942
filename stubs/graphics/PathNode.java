package graphics;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * Stand-in: androidx.core's PathParser.PathDataNode with the public fields the copied path parser
 * writes (the real node keeps them private); drawing hands on to the real PathParser.
 */
public final class PathNode {
    public char type;
    public float[] params;

    public static void nodesToPath(PathNode[] nodes, Path path) {
        StringBuilder data = new StringBuilder();
        for (PathNode node : nodes) {
            data.append(node.type);
            for (float param : node.params) {
                data.append(param).append(' ');
            }
        }
        PathParser.PathDataNode.nodesToPath(PathParser.createNodesFromPathData(data.toString()), path);
    }
}
