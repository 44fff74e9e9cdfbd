package app.core;

/**
 * One node of the tree parseExpression builds. An operand is TYPE_OPERAND and holds its value; an
 * operator is TYPE_OPERATOR and holds its token type, with the operand written first in right and
 * the one written second in left.
 */
final class ValueNode {

    static final int TYPE_OPERAND = 0;

    static final int TYPE_OPERATOR = 1;

    int type;

    Object value;

    ValueNode left;

    ValueNode right;

    ValueNode parent;
}
