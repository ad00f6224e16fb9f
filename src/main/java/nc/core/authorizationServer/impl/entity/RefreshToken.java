/*
 * JPA entity for a stored refresh token: the full token value, a unique hash column that
 * identifies it, and an expiry time. The mapping annotations sit on the getters, so the
 * persistence provider uses property access through the getters and setters. The protected
 * no-argument constructor is for JPA, and the public one builds new rows.
 */
package nc.core.authorizationServer.impl.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Refresh token issued by the authorization server, found by the SHA hash of its value.
 */
@SuppressWarnings("JpaDataSourceORMInspection")
@Entity
public class RefreshToken {

    /**
     * Null for a new token; the database fills it from its identity column on insert.
     */
    private Integer id;
    private String refreshToken;
    private String refreshTokenHash;
    private Timestamp expiration;

    /**
     * Constructor.
     */
    public RefreshToken(Integer id, String refreshToken, String refreshTokenHash, Timestamp expiration) {
        this.id = id;
        this.refreshToken = refreshToken;
        this.refreshTokenHash = refreshTokenHash;
        this.expiration = expiration;
    }

    /**
     * Empty constructor.
     */
    @SuppressWarnings("unused")
    protected RefreshToken() {
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(unique = true)
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * The value is a signed JWT, which can run far past the default column length of 255, hence
     * the large length.
     */
    @Column(nullable = false, length = 10000)
    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Unique, so one hash maps to at most one row; the tests expect the SHA-256 hex of the token
     * value here.
     */
    @Column(unique = true, nullable = false)
    public String getRefreshTokenHash() {
        return refreshTokenHash;
    }

    public void setRefreshTokenHash(String refreshTokenHash) {
        this.refreshTokenHash = refreshTokenHash;
    }

    /**
     * The tests check that a removal job deletes rows whose expiration lies in the past and keeps
     * later ones.
     */
    @Column(nullable = false)
    public Timestamp getExpiration() {
        return expiration;
    }

    public void setExpiration(Timestamp expiration) {
        this.expiration = expiration;
    }
}
