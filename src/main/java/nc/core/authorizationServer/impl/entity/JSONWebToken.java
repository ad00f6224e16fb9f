/*
 * JPA entity for one stored JSON Web Token; because @Id sits on a getter, the provider reads and
 * writes its state through the getters and setters rather than the fields.
 */
package nc.core.authorizationServer.impl.entity;

import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import nc.core.authorizationServer.impl.enums.JSONWebTokenStatusEnum;

import org.hibernate.annotations.Type;

/**
 * JSON Web Token stored for a base user, with a status and an optional expiration time.
 */
@SuppressWarnings("JpaDataSourceORMInspection")
@Entity
public class JSONWebToken {

    private Integer id;
    private String token;
    private UUID baseUserUuid;
    private JSONWebTokenStatusEnum status;
    private Timestamp expirationTime;

    /**
     * Constructor.
     */
    public JSONWebToken(Integer id, String token, UUID baseUserUuid, JSONWebTokenStatusEnum status, Timestamp expirationTime) {
        // Pass a null id for a new row; the database assigns it on insert.
        this.id = id;
        this.token = token;
        this.baseUserUuid = baseUserUuid;
        this.status = status;
        this.expirationTime = expirationTime;
    }

    /**
     * Empty constructor.
     */
    @SuppressWarnings("unused")
    protected JSONWebToken() {
    }

    /**
     * With IDENTITY generation the id is known only after the row is inserted.
     */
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
     * A length of 10000 leaves room for long encoded tokens; the unique constraint rejects saving
     * the same token string twice.
     */
    @Column(unique = true, nullable = false, length = 10000)
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stored as the constant's name, so renaming VALID or INVALID leaves existing rows unreadable.
     */
    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    public JSONWebTokenStatusEnum getStatus() {
        return status;
    }

    public void setStatus(JSONWebTokenStatusEnum status) {
        this.status = status;
    }

    /**
     * The pg-uuid type maps the UUID to PostgreSQL's native uuid column.
     */
    @Column(nullable = false)
    @Type(type = "pg-uuid")
    public UUID getBaseUserUuid() {
        return baseUserUuid;
    }

    public void setBaseUserUuid(UUID baseUserUuid) {
        this.baseUserUuid = baseUserUuid;
    }

    /**
     * Nullable; both JSONWebTokenDao queries match a row with a null expiration time whatever the
     * value of now.
     */
    @Column
    public Timestamp getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Timestamp expirationTime) {
        this.expirationTime = expirationTime;
    }
}
