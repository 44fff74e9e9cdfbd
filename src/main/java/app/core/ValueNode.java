package app.core;

/**
 * One node of the tree parseExpression builds. An operand is TYPE_REF and holds its value; an
 * operator is TYPE_VALUE and holds its token type, with the operand written first in right and
 * the one written second in left.
 */
final class ValueNode {

    static final int TYPE_REF = 0;

    static final int TYPE_VALUE = 1;

    int type;

    Object value;

    ValueNode left;

    ValueNode right;

    ValueNode parent;
}
