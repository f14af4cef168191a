package com.i2.i2Layout;

import java.util.Hashtable;

/**
 * Keeps the node's start and current positions, its size, and the force and temperature state for
 * the layout loop. mStartCoord keeps the constructor position while mCoord moves.
 */
class CNode {
    /**
     * Unit step directions are compared by dot product against this cosine.
     */
    private static final double CRITICAL_VALUE = Math.cos(0.39269908175); // critical angle (22.5 degrees)
    private final MVector mVector = new MVector();
    private final double[] mCoord = new double[2]; // layout position
    private final double[] mExtent = new double[2]; // fixed extent
    private final double[] mImpulse = new double[2]; // delta position
    private final double[] mForce = new double[2]; // attraction
    private final double[] mRepulsion = new double[2]; // repulsion
    private final double[] mStartCoord = new double[2]; // initial position
    private String mKey; // primary key
    private Hashtable mEdges; // CEdge
    private boolean mFixed; // frozen
    private int mSeqNum; // sequence number
    private int mDfsIndex; // for block detection
    private String mSortKey1; // for tie-break sort
    private String mSortKey2; // for tie-break sort
    private double mTemperature; // local temperature
    private double mMinTemperature; // for temperature control
    private double mMaxTemperature; // for temperature control

    protected CNode(String strKey, int lngPosX, int lngPosY, int lngWidth, int lngHeight, boolean blnFixed,
            String strSortKey1, String strSortKey2) {

        // save key
        this.mKey = strKey;

        // create node edge list
        this.mEdges = new Hashtable();

        // save attributes
        this.mStartCoord[0] = lngPosX;
        this.mStartCoord[1] = lngPosY;
        this.mCoord[0] = this.mStartCoord[0];
        this.mCoord[1] = this.mStartCoord[1];
        this.mExtent[0] = lngWidth;
        this.mExtent[1] = lngHeight;
        this.mFixed = blnFixed;
        this.mSortKey1 = strSortKey1;
        this.mSortKey2 = strSortKey2;

        // initialize
        this.mDfsIndex = 0;
        // A sequence number of -1 means none has been assigned yet. A dfs index of 0 means the
        // node is not yet in a block.
        this.mSeqNum = -1;

    }

    protected String getKey() {
        // reply with requested property
        return mKey;
    }

    protected int getDegree() {
        // number of connected edges
        return mEdges.size();
    }

    protected Hashtable getEdges() {
        // list of connected edges
        return mEdges;
    }

    protected boolean getFixed() {
        // frozen
        return mFixed;
    }

    protected String getSortKey1() {
        // reply with requested property
        return mSortKey1;
    }

    protected String getSortKey2() {
        // reply with requested property
        return mSortKey2;
    }

    protected int getSeqNum() {
        // reply with requested property
        return mSeqNum;
    }

    protected void setSeqNum(int lngNewValue) {
        // set requested property
        mSeqNum = lngNewValue;
    }

    protected int getDfsIndex() {
        // reply with requested property
        return mDfsIndex;
    }

    protected void setDfsIndex(int vNewValue) {
        // set requested property
        mDfsIndex = vNewValue;
    }

    protected double getTemperature() {
        // reply with requested property
        return mTemperature;
    }

    protected double getStartCoord(int index) {
        // reply with requested property
        return mStartCoord[index];
    }

    protected double getCoord(int index) {
        // reply with requested property
        return mCoord[index];
    }

    protected void setCoord(int index, double dblNewValue) {
        // set requested property
        mCoord[index] = dblNewValue;
    }

    protected double getExtent(int index) {
        // reply with requested property
        return mExtent[index];
    }

    protected double getForce(int index) {
        // reply with requested property
        return mForce[index];
    }

    protected void setForce(int index, double dblNewValue) {
        // set requested property
        mForce[index] = dblNewValue;
    }

    protected double getRepulsion(int index) {
        // reply with requested property
        return mRepulsion[index];
    }

    protected void setRepulsion(int index, double dblNewValue) {
        // set requested property
        mRepulsion[index] = dblNewValue;
    }

    /**
     * After this, mEdges is null, so getDegree, getEdges and addEdge throw NullPointerException.
     */
    protected void destroy() {
        // clear properties

        // clear edge list
        this.mEdges.clear();
        this.mEdges = null;

    }

    protected void addEdge(CEdge objEdge) {
        // add edge to node
        mEdges.put(objEdge, objEdge);
    }

    protected void translate(double dblXshift, double dblYshift) {
        // displace node in position
        this.mCoord[0] = this.mCoord[0] + dblXshift;
        this.mCoord[1] = this.mCoord[1] + dblYshift;
    }

    /**
     * Fixed nodes get temperature 0 and no random offset. Free nodes get a random offset and the
     * initial temperature. The minimum and maximum are kept as clamps for updatePosition. The
     * impulse is cleared, so the first step has no previous direction.
     */
    protected void onPrepare(double dblMinTemp, double dblMaxTemp, double dblInitTemp) {
        // prepare for layout algorithm

        double[] dblDelta = new double[2];

        if (mFixed) {

            // null processing
            this.mTemperature = 0.0f;

        } else {
            // initialize free position
            mVector.vecRandom(dblDelta);
            for (int i = 0; i < 2; i++) {
                mCoord[i] += dblDelta[i];
            }

            // save
            this.mTemperature = dblInitTemp;
        }

        // save arguments
        this.mMinTemperature = dblMinTemp;
        this.mMaxTemperature = dblMaxTemp;

        // clear fields
        for (int i = 0; i < 2; i++) {
            mImpulse[i] = 0.0f;
            mForce[i] = 0.0f;
            mRepulsion[i] = 0.0f;
        }

    }

    /**
     * The temperature is the step length along the unit force direction. With no force it halves.
     * When the step keeps roughly the last direction it grows by 1.2, up to the maximum. When it
     * turns back it halves, and otherwise it decays by 0.9, never below the minimum. Example: 10
     * with maximum 11 grows to 12 and is cut to 11.
     */
    protected void updatePosition(double dblMaxTemp) {
        // update position for layout algorithm

        double[] dblStepDir = new double[2];
        double dblAbsForce;
        double dblCosBeta;

        // save arguments
        this.mMaxTemperature = dblMaxTemp;

        // Fixed nodes never move; stale force and impulse are cleared so they do not carry into
        // the next step.
        if (mFixed) {

            // null processing
            this.mTemperature = 0.0f;

            for (int i = 0; i < 2; i++) {
                // clear forces
                this.mForce[i] = 0.0f;
                this.mImpulse[i] = 0.0f;
            }

        } else {

             // calculate magnitude and vector of force
            dblAbsForce = mVector.vecUnit(mForce, dblStepDir);

             // calculate similarity between last two steps
            dblCosBeta = mVector.vecDot(mImpulse, dblStepDir);

            // if no force
            if (dblAbsForce < 1.0e-10) {
                // slow down when no force
                this.mTemperature = 0.5f * this.mTemperature;
                if (this.mTemperature < this.mMinTemperature) {
                    this.mTemperature = this.mMinTemperature;
                }

            } else if (dblCosBeta > CRITICAL_VALUE) {

                // Good angle (less than twenty-two degrees)
                // allow temperature to increase to maximum

                // save new temperature
                this.mTemperature = 1.2 * this.mTemperature;
                if (this.mTemperature > this.mMaxTemperature) {
                    this.mTemperature = this.mMaxTemperature;
                }

            } else if (dblCosBeta < -CRITICAL_VALUE) {

                // Bad angle (much greater than twenty-two degrees)
                // allow temperature to decrease rapidly

                // save new temperature
                this.mTemperature = 0.5f * this.mTemperature;
                if (this.mTemperature < this.mMinTemperature) {
                    this.mTemperature = this.mMinTemperature;
                }

            } else {
                // allow temperature to decay

                // save new temperature
                this.mTemperature = 0.9 * this.mTemperature;
                if (this.mTemperature < this.mMinTemperature) {
                    this.mTemperature = this.mMinTemperature;
                }

            }

            // move along step direction
            mVector.vecIncr(mCoord, mTemperature, dblStepDir);
            // save step direction
            mVector.vecCopy(dblStepDir, mImpulse);

        }

    }

}
