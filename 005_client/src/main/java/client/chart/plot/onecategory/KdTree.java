package client.chart.plot.onecategory;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * KdTree implementation.<br>
 * Even levels are split by the x coordinate, odd levels by the y coordinate. Points equal in the compared coordinate go to the right-top subtree.
 */
public class KdTree<T> {
    /**
     * Null exactly when the tree is empty.
     */
    private Node<T> root;
    /**
     * Counts distinct points (nodes), not data values. Inserting an existing point leaves it
     * unchanged.
     */
    private int size;

    /**
     * Groups all data inserted at one point. getData() returns the live list.
     */
    public static class Entry<T> {
        private final Point point;
        private final List<T> data; // the same point can have multiple data values
        public Entry(Point point, T data) {
            this.point = point;
            this.data = new ArrayList<>();
            this.data.add(data);
        }
        public Point getPoint() {
            return point;
        }
        public List<T> getData() {
            return data;
        }
        public void add(T data) {
            this.data.add(data);
        }
    }

    /**
     * Checks if the tree is empty.
     *
     * @return true is tree is empty. False otherwise.
     */
    public boolean isEmpty() {
        return this.root == null;
    }

    /**
     * Returns the size of the tree.
     *
     * @return the number of nodes in the tree.
     */
    public int size() {
        return size;
    }

    /**
     * Insert a Point into the tree
     *
     * @param p    point to insert into the tree
     * @param data data associated with the point
     */
    public void insert(Point p, T data) {
        // The root bounds start at origin (0,0) with Integer.MAX_VALUE extents. A fresh array is
        // passed because it is modified along the insert path.
        this.root = insert(this.root, p, true, new int[]{0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE}, data);
    }

    /**
     * Internal insert method.
     *
     * @param n         Current node
     * @param p         Point to be inserted
     * @param evenLevel True for even levels, false for odd levels.
     * @param coords    Rectangle bounds for the Node
     * @param data      data associated with the point
     * @return the inserted node.
     */
    private Node<T> insert(Node<T> n, Point p, boolean evenLevel, int[] coords, T data) {
        if (n == null) {
            size++;
            return new Node<>(p, coords, data);
        }
        double cmp = comparePoints(p, n, evenLevel);
        if (cmp < 0.0d && evenLevel) {
            // The shared bounds array is adjusted on the way down. Only the new node's Rectangle
            // keeps a copy.
            coords[2] = n.p.x;
            n.lb = insert(n.lb, p, !evenLevel, coords, data);
        } else if (cmp < 0.0d && !evenLevel) {
            coords[3] = n.p.y;
            n.lb = insert(n.lb, p, !evenLevel, coords, data);
        } else if (cmp > 0.0d && evenLevel) {
            coords[0] = n.p.x;
            n.rt = insert(n.rt, p, !evenLevel, coords, data);
        } else if (cmp > 0.0d && !evenLevel) {
            coords[1] = n.p.y;
            n.rt = insert(n.rt, p, !evenLevel, coords, data);
        }else if (!n.p.equals(p)) {
            n.rt = insert(n.rt, p, !evenLevel, coords, data);
        }else{
            // same point: add data to its entry
            n.entry.add(data);
        }
        return n;
    }

    /**
     * Checks if a {@link Point} is in the Tree.
     *
     * @param p Point that is being check if it exists in the tree.
     * @return true if the tree contains the point. False otherwise.
     */
    public boolean contains(Point p) {
        return contains(this.root, p, true);
    }

    /**
     * Internal contains method
     *
     * @param n         Current node.
     * @param p         Point to check
     * @param evenLevel True if even level. False otherwise.
     * @return true if the node exists. False otherwise.
     */
    private boolean contains(Node<T> n, Point p, boolean evenLevel) {
        if (n == null) {
            return false;
        }
        // Equality is tested first, because a point with an equal split coordinate may sit in the
        // right-top subtree.
        if (n.p.equals(p)) {
            return true;
        }
        double cmp = comparePoints(p, n, evenLevel);
        if (cmp < 0.0d) {
            return contains(n.lb, p, !evenLevel);
        }
        return contains(n.rt, p, !evenLevel);
    }

    /**
     * Get points contained in the defined Rectangle.
     *
     * @param rect Retangle to check Points
     * @return {@link List} of entries contained in the rectangle.
     */
    public List<Entry<T>> getEntries(Rectangle rect) {
        List<Entry<T>> entries = new ArrayList<>();

        if (this.root == null) {
            return entries;
        }
        Stack<Node<T>> nodes = new Stack<>();
        nodes.push(this.root);
        while (!nodes.isEmpty()) {
            Node<T> tmp = nodes.pop();
            if (RectangleUtils.contains(rect, tmp.p)) {
                entries.add(tmp.entry);
            }
            // A subtree is visited only if its stored rect intersects the query. The result order
            // follows the stack, not position.
            if (tmp.lb != null && rect.intersects(tmp.lb.rect)) {
                nodes.push(tmp.lb);
            }
            if (tmp.rt != null && rect.intersects(tmp.rt.rect)) {
                nodes.push(tmp.rt);
            }
        }
        return entries;
    }
    
    public List<Entry<T>> getEntries() {
        List<Entry<T>> entries = new ArrayList<>();
        getEntries(root, entries);
        return entries;
    }
    
    private void getEntries(Node<T> node, List<Entry<T>> result) {
        if (node == null) {
            return;
        }
        result.add(node.entry);
        getEntries(node.lb, result);
        getEntries(node.rt, result);
    }

    /**
     * Find a nearest point to the defined Point
     *
     * @param p Point
     * @return the nearest Entry to p
     */
    public Entry<T> getNearest(Point p) {
        // Returns null for an empty tree.
        if (isEmpty()) {
            return null;
        }
        Node<T> n = nearest(this.root, p, this.root, true);
        return n.entry;
    }

    /**
     * Internal nearest method
     *
     * @param n         Current node
     * @param p         Point to find the nearest
     * @param candidate Current candidate nearest point
     * @param evenLevel True for even level. False otherwise
     * @return the nearest node
     */
    private Node<T> nearest(Node<T> n, Point p, Node<T> candidate, boolean evenLevel) {
        if (n == null) {
            return candidate;
        }
        // An exact match cannot be beaten, so the search stops here.
        if (n.p.equals(p)) {
            return n;
        }
        // Strict less-than: on equal distance the earlier candidate is kept.
        if (n.p.distanceSq(p) < candidate.p.distanceSq(p)) {
            candidate = n;
        }
        // This is the signed distance to the split line. The far side is searched only if the best
        // squared distance reaches its square. For example, p.x=10 and node x=14 give -4; a best
        // distance² of 9 is below 16, so rt is skipped.
        final double toPartitionLine = comparePoints(p, n, evenLevel);
        if (toPartitionLine < 0.0d) {
            candidate = nearest(n.lb, p, candidate, !evenLevel);
            if (candidate.p.distanceSq(p) >= toPartitionLine * toPartitionLine) {
                candidate = nearest(n.rt, p, candidate, !evenLevel);
            }
        } else {
            candidate = nearest(n.rt, p, candidate, !evenLevel);
            if (candidate.p.distanceSq(p) >= toPartitionLine * toPartitionLine) {
                candidate = nearest(n.lb, p, candidate, !evenLevel);
            }
        }
        return candidate;
    }

    /**
     * Compare two points
     *
     * @param p Point to compare
     * @param n Node to compare
     * @return positive if x > Node x or y > Node y, 0 if Point == Node
     * coordinate value, otherwise negative
     */
    private double comparePoints(Point p, Node<T> n, boolean evenLevel) {
        if (evenLevel) {
            return p.x - n.p.x;
        }
        return p.y - n.p.y;
    }

    /**
     * Private class that represents a KdTree Node
     */
    private static class Node<T> {

        /* initial point */
        private final Point p;
        /* rectangle that represents the Node */
        private final Rectangle rect;
        /* left bottom child Node */
        private Node<T> lb;
        /* right top child Node */
        private Node<T> rt;
        /* data of given node */
        private final Entry<T> entry;

        /**
         * Initialize a new Node.
         *
         * @param point {@link Point} for the node
         * @param coords coordiantes of the node
         * @param data associated data
         */
        private Node(Point point, int [] coords, T data) {
            this.p = point;
            // The rect is a snapshot of the bounds array at creation time.
            this.rect = new Rectangle(coords[0], coords[1], coords[2], coords[3]);
            this.entry = new Entry<>(point, data);
        }
    }
}
